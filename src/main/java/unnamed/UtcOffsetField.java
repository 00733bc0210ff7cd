/*
 * Editable UTC offset shown as text, with the sign taken from the hours. FIRE switches editing on
 * and off; while editing, LEFT and RIGHT pick the hours or minutes part and UP and DOWN change it.
 * The text and the span of each part are rebuilt lazily. Painting redraws the chosen span over a
 * filled bar, so only that part stands out. Values go in and out as milliseconds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class UtcOffsetField extends TextItem {
   private int selectedField = 0;
   /**
    * There are two parts: 0 is the hours and 1 the minutes.
    */
   private int fieldCount = 2;
   private boolean editing = false;
   /**
    * These are start-and-width pairs in pixels: entries 0 and 1 for the hours part, 2 and 3 for
    * the minutes.
    */
   private int[] bounds = new int[4];
   private String offsetText;
   private int hours = 0;
   private int minutes = 0;

   public UtcOffsetField(int hoursArg, int minutesArg) {
      super(formatOffset(hoursArg, minutesArg));
      this.hours = hoursArg;
      this.minutes = minutesArg;
      this.label = "field";
      this.focusable = true;
      this.visible = false;
      this.clipped = true;
   }

   public final void setMillis(int millis) {
      // The sign moves onto the hours and the minutes stay positive. For example, -19800000 ms is
      // -330 minutes, giving hours -5 and minutes 30. Clearing offsetText makes the next paint
      // rebuild the text.
      int totalMinutes = millis / 60000;
      int sign = 1;
      if(totalMinutes < 0) {
         sign = -1;
         totalMinutes = -totalMinutes;
      }

      this.hours = sign * (totalMinutes / 60);
      this.minutes = totalMinutes % 60;
      this.offsetText = null;
   }

   public final int getMillis() {
      // The minutes take the sign of the hours: hours -5 and minutes 30 give (-300 - 30) * 60000 =
      // -19800000.
      int sign = this.hours < 0?-1:1;
      return (this.hours * 60 + this.minutes * sign) * 60 * 1000;
   }

   private static String formatOffset(int hours, int minutes) {
      // The text starts with "-" only when hours are negative, followed by the padded absolute
      // hours, a colon and the padded minutes.
      return (new StringBuffer(String.valueOf(hours < 0?"-":"+"))).append(DateFormatter.pad(Math.abs(hours))).append(":").append(DateFormatter.pad(minutes)).toString();
   }

   public final void paintContent(Graphics graphics) {
      // The text is built on first paint, and again after setMillis, because measuring it needs
      // the style's font.
      if(this.offsetText == null) {
         this.updateText();
      }

      super.paintContent(graphics);
      // While editing, the selected span is clipped, filled and repainted in a second colour, so
      // only that span shows the highlighted text.
      if(this.active && this.editing) {
         graphics.setColor(1125051);
         graphics.setClip(this.bounds[this.selectedField << 1], 0, this.bounds[(this.selectedField << 1) + 1], this.getInnerHeight());
         graphics.fillRect(this.bounds[this.selectedField << 1], 0, this.bounds[(this.selectedField << 1) + 1], this.getInnerHeight());
         graphics.setColor(16777215);
         super.paintContent(graphics);
      }

   }

   private void updateText() {
      this.setText(this.offsetText = formatOffset(this.hours, this.minutes));
      FontMetrics font = this.getStyle().font;
      this.bounds[0] = 0;
      // The hours span covers the first three characters. The minutes start after the first four
      // characters and span two.
      this.bounds[1] = font.measureSpan(this.offsetText, 0, 3);
      this.bounds[2] = font.measureSpan(this.offsetText, 0, 4);
      this.bounds[3] = font.measureSpan(this.offsetText, 4, 2);
   }

   private void adjust(int delta) {
      int newHours;
      switch(this.selectedField) {
      case 0:
         // A step that would leave the range -11 to 14 is ignored.
         if((newHours = this.hours + delta) >= -11 && newHours <= 14) {
            this.hours = newHours;
         }
         break;
      case 1:
         // Minutes move in steps of 30 and wrap: 30 + 30 + 60 = 120, mod 60 gives 0, and 0 - 30 +
         // 60 = 30.
         this.minutes = (this.minutes + delta * 30 + 60) % 60;
      }

      this.updateText();
   }

   public final boolean handleKey(int action) {
      // These are the Canvas game actions: 1 is UP, 6 DOWN, 8 FIRE, 2 LEFT and 5 RIGHT. Up, down
      // and part moves act only while editing, and FIRE switches editing either way.
      if(action == 1 && this.editing) {
         this.adjust(1);
         return true;
      } else if(action == 6 && this.editing) {
         this.adjust(-1);
         return true;
      } else if(action == 8) {
         this.editing = !this.editing;
         return true;
      } else if(this.editing && action == 2 && this.selectedField > 0) {
         --this.selectedField;
         return true;
      } else if(this.editing && action == 5 && this.selectedField < this.fieldCount - 1) {
         ++this.selectedField;
         return true;
      } else {
         return super.handleKey(action);
      }
   }

   public final void setActive(boolean active) {
      super.setActive(active);
      // Losing focus always ends editing, so the highlight never shows on an inactive field.
      if(!active) {
         this.editing = false;
      }

   }
}
