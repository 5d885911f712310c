// Stand-in for the VIP chapter codec, which no registry serves: only the members the app calls.
package codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Stand-in for the VIP chapter codec. The server's content is "QDVIP\n" and the UTF-8 text, XORed
 * with SHA-256 blocks of "bookId:chapterId:userId:blockIndex", so only the buyer's copy decodes.
 */
public final class PopupTouchInterceptor {
	private static final byte[] MAGIC = "QDVIP\n".getBytes(StandardCharsets.UTF_8);

	/** The chapter text's bytes, or null when the data is not this user's copy of the chapter. */
	public static byte[] decode(int bookId, int chapterId, byte[] data, long lastUpdateTime, String userId) {
		try {
			byte[] plain = new byte[data.length];
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			byte[] block = null;
			for (int i = 0; i < data.length; i++) {
				if (i % 32 == 0)
					block = sha.digest((bookId + ":" + chapterId + ":" + userId + ":" + i / 32).getBytes(StandardCharsets.UTF_8));
				plain[i] = (byte) (data[i] ^ block[i % 32]);
			}
			if (plain.length < MAGIC.length || !Arrays.equals(Arrays.copyOf(plain, MAGIC.length), MAGIC))
				return null;
			return Arrays.copyOfRange(plain, MAGIC.length, plain.length);
		} catch (Exception e) {
			return null;
		}
	}
}
