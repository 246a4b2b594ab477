// Stand-in for com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsVideoPlayConfig;

public class KSAdVideoPlayConfigImpl extends KsVideoPlayConfig {
}
