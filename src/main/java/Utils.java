/*
 * Static helpers for loading images, wrapping and picking indices, filling arrays, drawing image
 * regions and making random numbers.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Utils
{
   public static Image loadImage( String resName )
   {
      Image im = null;

      try
      {
         // Logs and returns null if the image cannot be created.
         im = Image.createImage( resName );
      }
      catch ( Exception e ) //IOException
      {
         Log.logLine( "Error loading image "+resName );
      }

      return im;
   }

   public static char[] getChars( final String str )
   {
      final char[] arr = new char[ str.length() ];
      str.getChars( 0, arr.length, arr, 0 );
      return arr;
   }

   public static int wrapLow( int i, int len )
   {
      // Wraps -1 to the last index, so len 5 gives 4; wrapHigh turns len into 0.
      return ( i < 0 ) ? len - 1 : i;
   }

   public static int wrapHigh( int i, int len )
   {
      return ( i >= len ) ? 0 : i;
   }

   public static int pickFrom( int idx, final int[] arr )
   {
      // idx must not be negative, or the remainder is negative too.
      return arr[ idx % arr.length ];
   }

   public static void collectGarbage()
   {
      System.gc();
   }

   public static void fillBoolean( boolean[] a, boolean val )
   {
      for ( int i = 0; i < a.length; i++ )
         a[i] = val;
   }

   public static void drawRegion( Graphics g, Image src, int srcX, int srcY, int srcW, int srcH, int destX, int destY, int anchor )
   {
      // Transform 0 draws the region untransformed.
      g.drawRegion( src, srcX, srcY, srcW, srcH, 0,
                    destX, destY, anchor );
   }

   public static void drawFrame( Graphics g, Image src, int ofsX, int ofsY, byte[] frame, int anchor )
   {
      // frame holds source x, y, width and height.
      drawRegion( g, src, frame[0], frame[1], frame[2], frame[3], ofsX, ofsY, anchor );
   }

   static Random random = new Random();
   public static int randomBelow( int i )
   {
      // Zero gives 0; otherwise the result lies in -(i-1)..i-1, so randomBelow(2) yields -1, 0 or
      // 1.
      if ( i == 0 )
         return 0;
      else
         return random.nextInt() % i;
   }
}
