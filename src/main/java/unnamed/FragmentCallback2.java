package unnamed;

import com.luck.picture.lib.basic.PictureCommonFragment;

public interface FragmentCallback2 {
    /**
     * Result Callback
     *
     * @param result 选择结果
     */
    void onFragmentResult(PictureCommonFragment.SelectorResult result);
}
