import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest
{
   @Test
   public void splashEndsInLanguageMenuAndCzechPicksCzechTexts()
   {
      Play.start();
      // a press held across two passes moves the choice once, and picks the language and
      // nothing in the main menu
      Play.hold( Play.DOWN, 2 );
      Play.hold( Play.FIRE, 2 );
      assertEquals( 4, GameCanvas.state );
      assertFalse( MenuScreen.hasActiveText() );
      // Language 1 is the second line of the language menu.
      assertEquals( 1, GameCanvas.language );
      // getString returns the very string stored for the chosen language.
      assertSame( GameData.texts[1][0], GameCanvas.getString( 0 ) );
   }
}
