/*
 * Picks the main menu's sixth line, then checks that the thread running GameCanvas.run ends within
 * five seconds and that the emulator no longer reports this MIDlet as current.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
   @Test
   public void exitEndsTheGameLoopAndTheMidlet() throws Exception
   {
      Play.toMainMenu();
      Thread loop = null;
      // Finds the game loop by the GameCanvas.run frame on its stack.
      for ( Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet() )
         if ( Arrays.stream( e.getValue() ).anyMatch( f -> f.getClassName().equals( "GameCanvas" ) && f.getMethodName().equals( "run" ) ) )
            loop = e.getKey();

      Play.press( Play.DOWN, Play.DOWN, Play.DOWN, Play.DOWN, Play.DOWN, Play.FIRE );
      loop.join( 5000 );
      assertFalse( loop.isAlive() );
      Play.await( () -> MIDletBridge.getCurrentMIDlet() != null );
      assertNotSame( MyMIDlet.instance, MIDletBridge.getCurrentMIDlet() );
   }
}
