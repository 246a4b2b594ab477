/*
 * Plugs into Retrofit as a call adapter factory that handles only interface methods returning a
 * parameterized ResultWrapper, deriving the body type from its first type argument. Each adapted
 * Call is wrapped in an ExecutorCallbackCall together with this factory's single
 * MainThreadExecutor, which posts runnables to the Android main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class MainThreadCallAdapterFactory extends CallAdapter.Factory {

    private final Executor callbackExecutor = new MainThreadExecutor();

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so it goes on to
        // the next registered factory.
        if (CallAdapter.Factory.getRawType(returnType) != ResultWrapper.class) {
            return null;
        }
        // A raw ResultWrapper gives no type argument to read the body type from, so it is rejected
        // here.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(TextCodec.decode(""));
        }

        // Reads the first type argument, using its upper bound for wildcards: ResultWrapper<User>
        // and ResultWrapper<? extends User> both give User.
        final Type responseType = CallAdapter.Factory.getParameterUpperBound(0,
                (ParameterizedType) returnType);

        Executor executor = this.callbackExecutor;
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                // Every call from this adapter shares the factory's one executor instance.
                return new ExecutorCallbackCall<>(executor, call);
            }
        };
    }

    // 实现Executor，在这个类中定义线程切换，这里切换到主线程
    public static final class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so posted work runs on the main thread whichever thread calls
         * execute.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        //投递到主线程执行
        @Override
        public void execute(Runnable r) {
            // post always queues the runnable for a later pass of the looper, even when the caller
            // is already on the main thread.
            handler.post(r);
        }
    }
}
