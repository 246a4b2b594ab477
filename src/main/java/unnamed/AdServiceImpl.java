package unnamed;

/** The ad service: made once by ServiceLocator. */
public class AdServiceImpl implements AdService {
}
