/*
 * Holds one compile-time int constant, which Java inlines into code that reads it.
 */
package tv.danmaku.ijk.media.d;

public final class b {
	public static final class a_2
	{
		public static final int app_name = 0x7f080060;
	}
}
