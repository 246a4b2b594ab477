package unnamed;

import com.luck.picture.lib.basic.PictureCommonFragment;

public interface FragmentCallback2 {
    /**
     * Result Callback
     *
     * @param result 选择结果
     */
    void onFragmentResult(PictureCommonFragment.u8f6cu7545u73a9u8f6cu8f6cu8f6cu8f6c result);
}
