// Host stand-in: Robolectric's AppWidgetManager shadow updates widgets by id only; Android also updates every widget
// of a provider through updateAppWidget(ComponentName, RemoteViews), the form the old self-drawing widgets use. This
// shadow adds that form over the ids the shadow holds for the provider. Registered in robolectric.properties.
package standin;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowAppWidgetManagerByProvider extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
