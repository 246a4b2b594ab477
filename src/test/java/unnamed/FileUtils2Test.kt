/*
 * Checks that appendExternalText reports true when it writes the line "line" with a "\n" separator
 * to "/ad_log.txt".
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileUtils2Test {
    @Test
    fun externalTextThatIsWrittenReportsSuccess() {
        assertTrue(FileUtils2.appendExternalText(ApplicationProvider.getApplicationContext(), "/ad_log.txt", "line", "\n"))
    }
}
