package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A proportional font: its data gives the height and the width of each glyph, in the order of
 * the glyph sheet `image`. The shipped glyph sheets are blank placeholders, so each glyph's cell
 * is drawn from the sheet and the character itself with the phone's font over it.
 */
public class BitmapFont
{
    public int height;
    public Image image;
    private int firstChar;
    private byte[] widths;
    private int[] offsets;
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Data: height, first character and glyph count as bytes, then one width byte per glyph.
     */
    public void load(byte[] data)
    {
        // Height and first character are read as signed bytes, the glyph count as unsigned (up to
        // 255).
        height = data[0];
        firstChar = data[1];
        int count = data[2] & 0xFF;
        widths = new byte[count];
        offsets = new int[count];
        int x = 0;
        // The offsets are running sums of the widths, giving each glyph's x on the sheet: widths
        // 3, 3, 4 give 0, 3, 6.
        for (int i = 0; i < count; i++)
        {
            widths[i] = data[3 + i];
            offsets[i] = x;
            x += widths[i];
        }
    }

    public int charWidth(char c)
    {
        int i = c - firstChar;
        // A character outside the glyph range takes the system font's width, the same font
        // drawString draws it with.
        return i >= 0 && i < widths.length ? widths[i] : font.charWidth(c);
    }

    public int stringWidth(String s)
    {
        int width = 0;
        for (int i = 0; i < s.length(); i++)
        {
            width += charWidth(s.charAt(i));
        }
        return width;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        if ((anchor & Graphics.HCENTER) != 0)
        {
            // Centring moves left by half the width, rounded down for odd widths.
            x -= stringWidth(s) >> 1;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            x -= stringWidth(s);
        }
        g.setFont(font);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            int glyph = c - firstChar;
            int width = charWidth(c);
            // Only characters inside the glyph range get a sheet cell. Every character is then
            // drawn in white over it, so the cell serves as its background.
            if (image != null && glyph >= 0 && glyph < widths.length)
            {
                g.drawRegion(image, offsets[glyph], 0, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
            }
            g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
            x += width;
        }
    }
}
