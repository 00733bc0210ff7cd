package unnamed;

/**
 * Static info screen with a logo, a description, and the version, website and support contact,
 * each shown under a "subtitle" caption.
 */
public final class GcalInfoScreen extends VersionCheckScreen implements ActionCallback {
   public GcalInfoScreen() {
      super("Gcal info");
      Container panel;
      (panel = new Container()).label = "pad";
      this.applyLayout(panel);
      // A Widget(4, 4) separates each pair of entries.
      panel.add(new ColorBox(4, 4));
      panel.add(new ImageItem("cap_man1"));
      panel.add(new ColorBox(4, 4));
      panel.add(new TextItem("Gcal is a free Java ME Google Client developed by John Doe"));
      panel.add(new ColorBox(4, 4));
      // caption is reused for the following headings.
      String caption = "Version:";
      panel.add(SlideTransition.createTextItem("Version:", "subtitle", false));
      panel.add(new TextItem("0.3.5"));
      panel.add(new ColorBox(4, 4));
      caption = "Website:";
      panel.add(SlideTransition.createTextItem(caption, "subtitle", false));
      panel.add(new TextItem("http://www.devstudio.example"));
      panel.add(new ColorBox(4, 4));
      caption = "Support email:";
      UiComponent captionField = SlideTransition.createTextItem(caption, "subtitle", false);
      panel.add(captionField);
      panel.add(new TextItem("info@devstudio.example"));
   }

   public final String[] getLeftCommands() {
      // An info screen has no number or text to send (onCommand would fail on them): no command.
      return null;
   }

   protected final void onCommand(int menu, int item) {
      if(menu == 2) {
         switch(item) {
         case 0:
            this.showStatus("Sending", false);
            BackgroundAction request;
            (request = new SmsRequest(((TextInputField)null).getValue(), ((TextInputField)null).getValue())).setListener(this);
            request.start();
         default:
         }
      }

      super.onCommand(menu, item);
   }

   public final void onSuccess() {
      this.showConfirm("SMS message was correctly sent!");
      this.showStatus((String)null);
   }

   public final void onError() {
      this.showError("There was an error while sending SMS message.");
      this.showStatus((String)null);
   }
}
