package unnamed;

import retrofit2.Call;

// The return type of API methods whose answers come back on the main thread (MainThreadCallAdapterFactory).
public interface ResultWrapper<T> extends Call<T> {
}
