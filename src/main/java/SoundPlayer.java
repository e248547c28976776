/**
 * Plays bundled sounds through one static MMAPI Player: track 0 is MIDI and loops without end, the
 * other three are WAV and play once. currentTrack keeps the same track from being restarted,
 * soundOn gates playback, and stopTrack frees the player and resets currentTrack so any track can
 * start again.
 */
public final class SoundPlayer
{
   // Track resource paths.
   private static final String[] tracks =
   {
      "/menu.mid", "/click.wav", "/fight.wav", "/kill.wav"
   };

   public static boolean soundOn = true;

   private static int currentTrack = -1;

   private static javax.microedition.media.Player player = null;

   private static SoundPlayer instance = new SoundPlayer();

   public static void playTrack( int i )
   {
      // A missing resource returns before currentTrack changes.
      if ( i == currentTrack || !soundOn )
         return;

      java.io.InputStream is;

      if ( ( is = instance.getClass().getResourceAsStream( tracks[i] ) ) == null )
         return;

      player = null;

      try
      {
         if ( i == 0 )
            player = javax.microedition.media.Manager.createPlayer( is, "audio/midi" );
         else
            player = javax.microedition.media.Manager.createPlayer( is, "audio/x-wav" );

         // Playback errors are swallowed, yet currentTrack is still set to i.
         player.realize();
         player.prefetch();
         player.setLoopCount( ( i == 0 ) ? -1 : 1 ); //menu music loops, wav-tracks play once

         player.start();
      }
      catch ( Exception e )
      {
      }

      currentTrack = i;
   }

   public static void stopTrack()
   {
      if ( player == null )
         return;

      try
      {
         player.stop();
         player.deallocate();
      }
      catch ( Exception e )
      {
      }

      player = null;
      currentTrack = -1;
   }

   public static void toggleSound()
   {
      soundOn = !soundOn;

      if ( !soundOn )
         stopTrack();
   }

   public static int getSoundState()
   {
      // 10 when sound is on, 11 when off.
      return 10 + ( soundOn ? 0 : 1 );
   }
}
