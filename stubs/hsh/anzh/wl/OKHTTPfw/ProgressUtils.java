// Stand-in for the hsh.anzh.wl.OKHTTPfw runtime library's ProgressUtils.
package hsh.anzh.wl.OKHTTPfw;

import com.lzy.okgo.model.Progress;

public class ProgressUtils {
    public static float getFraction(Progress progress) {
        return progress.fraction;
    }
}
