// Stand-in for the file channel source interface as the first commit names it (a shrunk library type).
package app.io;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface ChannelSource {
    FileChannel openChannel() throws IOException;
}
