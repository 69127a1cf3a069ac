// Stand-in for the native ffmpeg binding (libffmpeg / libvideo-to-mp3): runs the command line with the
// system's ffmpeg as a child process.
package mp3.converter.video.converter.natives;

import java.io.File;
import java.util.Arrays;

public class VideoToMp3 {

    public VideoToMp3() {
    }

    // Runs the ffmpeg command line argv[0..argc) (argv[0] is "ffmpeg", found on the PATH) and
    // returns its exit code: 0 for success, non-zero for failure or when ffmpeg cannot start.
    public int a(String[] argv, int argc) {
        ProcessBuilder builder = new ProcessBuilder(Arrays.asList(argv).subList(0, argc));
        // No stdin: a question such as "overwrite?" reads end of file and is answered no.
        builder.redirectInput(new File("/dev/null"));
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        try {
            Process process = builder.start();
            try {
                return process.waitFor();
            } catch (InterruptedException e) {
                process.destroy();
                Thread.currentThread().interrupt();
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
