package se.teldelio.android.data.lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.error.Error;

/**
 * Lists from the content server. Every task ends on the main thread, in onFailure when the server
 * refuses the request or cannot be reached.
 */
public class NkListRepository {

    public interface NkListRepositoryTask<T> {
        void onSuccess(T result);
        void onFailure(Error error);
    }

    /**
     * The signed-in user's default and own lists, at most perPage of them.
     */
    public void getMyLists(int perPage, NkListRepositoryTask<List<NkList>> task) {
        enqueue(ApiClient.getApi().getMyLists(perPage), task);
    }

    /**
     * As getMyLists, plus the x-lists the user has visited a site of.
     */
    public void getMyListsAndXLists(NkListRepositoryTask<List<NkList>> task) {
        enqueue(ApiClient.getApi().getMyListsAndXLists(), task);
    }

    /**
     * Another user's lists that are not hidden, at most perPage of them.
     */
    public void getUserLists(int userId, int perPage, NkListRepositoryTask<List<NkList>> task) {
        enqueue(ApiClient.getApi().getUserLists(userId, perPage), task);
    }

    public void getUserList(int listId, NkListRepositoryTask<NkList> task) {
        enqueue(ApiClient.getApi().getList(listId), task);
    }

    /**
     * Saves a new name and description of one of the signed-in user's lists.
     */
    public void updateList(int listId, String name, String description, NkListRepositoryTask<NkList> task) {
        final Map<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("description", description);
        enqueue(ApiClient.getApi().updateList(listId, body), task);
    }

    private static <T> void enqueue(Call<T> call, final NkListRepositoryTask<T> task) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    task.onSuccess(response.body());
                } else {
                    task.onFailure(ApiClient.toError(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                task.onFailure(new Error(String.valueOf(t.getMessage())));
            }
        });
    }
}
