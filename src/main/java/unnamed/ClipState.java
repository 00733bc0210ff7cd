/*
 * Saves a Graphics clip rectangle when constructed. restore puts that rectangle back after drawing
 * code has changed the clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final public class ClipState {
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private Graphics graphics = null;

    public ClipState(Graphics gr) {
        graphics = gr;
        clipX = gr.getClipX();
        clipY = gr.getClipY();
        clipWidth = gr.getClipWidth();
        clipHeight = gr.getClipHeight();
    }

    public final void restore() {
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
