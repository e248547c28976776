/*
 * Opens the Help text from the main menu's fourth line, scrolls it by one line and closes it, then
 * does the same with the About text, which fits without scrolling. The wrap and measure helpers
 * are checked directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HelpTest
{
   @Test
   public void helpScrollsAndAboutOpensThenFireCloses()
   {
      Play.toMainMenu();
      Play.press( Play.DOWN, Play.DOWN, Play.DOWN, Play.FIRE );
      final MenuScreen menu = MenuScreen.instance;
      assertNotNull( menu.textLines );
      assertEquals( 0, menu.textScrollOffset );
      Play.press( Play.DOWN );
      assertEquals( 1, menu.textScrollOffset );
      Play.press( Play.FIRE );
      assertNull( menu.textLines );

      Play.press( Play.DOWN, Play.FIRE );
      assertNotNull( menu.textLines );
      assertFalse( menu.textScrollable );
      Play.press( Play.FIRE );
      assertNull( menu.textLines );
      // Closing a text leaves the main menu, state 4, in place.
      assertEquals( 4, GameCanvas.state );
   }

   @Test
   public void wrapKeepsAWordWiderThanTheLineWholeAndAnUnknownCharacterMeasuresAsTheFallbackGlyph()
   {
      // At width 20 neither word fits, yet each is kept whole on a line of its own.
      assertArrayEquals( new String[] { "Swordsman", "Hydra." }, BitmapFont.wrapText( "Swordsman Hydra.", 20, 0 ) );
      assertEquals( BitmapFont.measureText( "A", 0 ), BitmapFont.measureText( ":", 0 ) );
   }
}
