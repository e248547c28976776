import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest
{
   @Test
   public void soundTogglesAndBackReturnsToTheMainList()
   {
      Play.toMainMenu();
      // 10 means sound on and 11 means sound off.
      assertEquals( 10, SoundPlayer.getSoundState() );
      Play.press( Play.DOWN, Play.DOWN );
      // a press held across two passes opens Options and picks nothing there
      Play.hold( Play.FIRE, 2 );
      assertTrue( SoundPlayer.soundOn );
      Play.press( Play.FIRE );
      assertFalse( SoundPlayer.soundOn );
      assertEquals( 11, SoundPlayer.getSoundState() );

      // Back, then Options again from the main list's third line
      Play.press( Play.DOWN, Play.FIRE, Play.DOWN, Play.DOWN, Play.FIRE, Play.FIRE );
      assertTrue( SoundPlayer.soundOn );
      // No question or text is left open.
      assertFalse( MenuScreen.hasActiveText() );
   }
}
