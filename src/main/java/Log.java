/*
 * Writes debug text to standard output only while enabled is set. The masked variants also require
 * the mask to share a bit with debugMask. The draw methods paint text with BitmapFont font 1 in
 * white over black boxes that are sized to the measured text.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Log
{
  public static boolean enabled = false;

  /**
   * Callers pass one bit per category; nearestReachable logs with 8, which matches this value.
   */
  private static int debugMask = 8;
  private static Vector messages = new Vector();

  public static void logLine(String msg) {
    if (enabled) {
      System.out.println(msg);
    }
  }

  public static void logText(String msg) {
    if (enabled)
      System.out.print(msg);
  }

  /**
   * Prints the characters from start up to but not including end, then ends the line.
   */
  private static void logChars(char[] chars, int start, int end) {
    for (int i = start; i < end; i++) {
      logText("" + chars[i]);
    }
    logLine("");
  }

  public static void logWithMask(int mask, String msg) {
    if ((enabled) && ((mask & debugMask) != 0))
      logLine(msg);
  }

  public static void logCharsWithMask(int mask, char[] chars, int start, int end)
  {
    if ((enabled) && ((mask & debugMask) != 0)) {
      logChars(chars, start, end);
    }
  }

  /**
   * Shows at most five stored messages, one line-height apart from the top of the screen.
   */
  public static void drawLog(Graphics g)
  {
    int length = messages.size();

    int lineHeight = BitmapFont.getLineHeight(1);
    int yPosition = 0;
    int maxLines = 5;

    if (maxLines > length) {
      maxLines = length;
    }

    String msg = null;

    for (int i = length - maxLines; i < maxLines; i++)
    {
      msg = (String)messages.elementAt(i);

      int msgWidth = BitmapFont.measureText(msg, 1);

      g.setColor(0);
      g.fillRect(0, yPosition, msgWidth, lineHeight);

      g.setColor(16777215);

      BitmapFont.drawText(g, msg, 0, yPosition, 1, Graphics.TOP | Graphics.LEFT);

      yPosition += lineHeight;
    }
  }

  public static void drawLogLine(Graphics g, int xPosition, int yPosition, String msg)
  {
    if (enabled)
    {
      int lineHeight = BitmapFont.getLineHeight(1);

      int msgWidth = BitmapFont.measureText(msg, 1);

      g.setColor(0);
      g.fillRect(xPosition, yPosition, msgWidth, lineHeight);

      g.setColor(16777215);

      BitmapFont.drawText(g, msg, xPosition, yPosition, 1, Graphics.TOP | Graphics.LEFT);
    }
  }
}
