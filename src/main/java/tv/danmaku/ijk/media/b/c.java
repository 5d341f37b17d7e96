/*
 * Holds one compile-time int constant, which Java inlines into code that reads it.
 */
package tv.danmaku.ijk.media.b;

public final class c {
	public static final class a_2
	{
		public static final int ijkplayer_dummy = 0x7f080067;
	}
}
