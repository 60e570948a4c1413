package resto.utils.log4j;

import java.io.IOException;
import java.io.PushbackInputStream;

import org.jetbrains.annotations.NotNull;

import resto.utils.Pair;

public final class LoggingUtils {

    private LoggingUtils() {
    }

    /**
     * Reads at most limit bytes of the stream and pushes them back, so that the stream still gives them to its next
     * reader (its pushback buffer must hold limit bytes).
     *
     * @return the bytes read and their count
     */
    @NotNull
    public static Pair<byte[], Integer> limitedInputStreamReadToArray(@NotNull PushbackInputStream in, int limit)
            throws IOException {
        byte[] buffer = new byte[limit];
        int count = 0;
        // read may return fewer bytes than asked, so the loop runs until limit bytes are read or
        // the stream ends.
        while (count < limit) {
            int read = in.read(buffer, count, limit - count);
            if (read < 0) {
                break;
            }
            count += read;
        }
        // Only count bytes go back. For example, limit 1024 on a 300-byte stream gives count 300,
        // and the rest of buffer is unused.
        in.unread(buffer, 0, count);
        return Pair.create(buffer, count);
    }
}
