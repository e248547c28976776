/*
 * Runs a single on-screen effect slot, so starting a new effect replaces the current one.
 * updateEffect advances it once per call until its timer runs out and then clears the type to -1,
 * which drawEffect and isEffectActive treat as no effect. Type 0 draws the value as a rising
 * negative number.
 */
import javax.microedition.lcdui.Graphics;

public final class Effect
{
  private static byte effectType;
  private static int effectX;
  private static int effectY;
  private static byte effectValue;
  private static byte effectTimer;

  public static void clearEffect()
  {
    effectType = -1;
  }

  public static void startEffect(byte type, int x, int y, byte value, byte timer)
  {
    effectType = type;
    effectX = x;
    effectY = y;
    effectValue = value;
    effectTimer = timer;
  }

  public static void updateEffect(int count)
  {
    // The timer is decremented after the test, so a timer of 3 gives three moves, and the fourth
    // call ends the effect.
    if (effectTimer-- > 0) {
      switch (effectType) {
      case 0:
        // the number wobbles sideways while rising
        effectX += GameData.dirX[(count % GameData.dirX.length)];
        effectY--;
        break;
      }

      return;
    }
    effectType = -1;
  }

  public static void drawEffect(Graphics g)
  {
    if (effectType == -1) {
      return;
    }

    switch (effectType) {
    case 0:
      BitmapFont.drawText(g, "-" + effectValue, effectX, effectY, 1, Graphics.TOP | Graphics.LEFT);
      break;
    }
  }

  public static boolean isEffectActive()
  {
    return effectType != -1;
  }
}
