/*
 * Declares two hooks: a yes/no test on a FileDownloadModel, and an int derived from a string
 * argument with a default index.
 */
package unnamed;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadFilter {
    boolean accept(FileDownloadModel model);
    int resolveIndex(String json, int defaultIndex);
}
