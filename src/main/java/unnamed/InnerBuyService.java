package unnamed;

import com.yao.guang.base.services.function.FunctionInnerBuy;

/** The in-app purchase service under the key AppSdkFacade looks it up by (AccountManager). */
public interface InnerBuyService extends FunctionInnerBuy {
}
