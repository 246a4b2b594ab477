package unnamed;

import com.yao.guang.adsource.gdtsource.apk.GdtApkType;

/**
 * Hears the result of the GDT open-or-install app dialog (GdtAppDialogHelper): what the user chose, and the state of
 * the app download when the dialog could not be shown or was cancelled.
 */
public interface GdtApkModel {
    void setStatus(GdtApkType.Type status);

    void setDownloadStatus(GdtApkType.Type status);
}
