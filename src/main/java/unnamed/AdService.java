package unnamed;

/** The ad service AppSdkFacade hands out once the SDK has started (AdServiceImpl). */
public interface AdService {
}
