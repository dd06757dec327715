package se.teldelio.android.data.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.error.Error;
import se.teldelio.android.util.NkListUtils;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NkListRepositoryTest {

    @Rule public StandIn standIn = new StandIn();

    private final NkListRepository repository = Injection.provideNkListRepository();
    private final AppRepository appRepository = Injection.provideAppRepository(RuntimeEnvironment.getApplication());
    private Object result;

    @Test
    public void signedInUserGetsAndEditsOwnLists() throws Exception {
        assertEquals("Fel e-postadress eller lösenord",
                ApiClient.toError(StandIn.signIn("Fel")).getMessage());
        appRepository.saveBoxMe(StandIn.signIn("Fjallripa7").body());
        assertTrue(NkListUtils.isMine(1));

        repository.getMyListsAndXLists(task());
        StandIn.await(() -> result != null);
        List<String> tags = new ArrayList<>();
        for (NkList list : (List<NkList>) result) tags.add(list.getTag() + list.getId());
        assertEquals("[wishes-1, visits-2, custom201, custom203, x_list301]", tags.toString());

        result = null;
        repository.updateList(201, "Forsar i maj", null, task());
        StandIn.await(() -> result != null);
        assertEquals("Forsar i maj", ((NkList) result).getName());
    }

    @Test
    public void refusedOrUnreachableEndsInFailure() throws Exception {
        repository.getUserList(203, task());
        StandIn.await(() -> result != null);
        assertEquals("Listan finns inte", ((Error) result).getMessage());

        result = null;
        // With the server stopped, the request gets no response at all, yet it must still reach
        // onFailure with some message.
        ContentServer.stop();
        repository.getUserLists(2, 23, task());
        StandIn.await(() -> result != null);
        assertNotNull(((Error) result).getMessage());
    }

    private <T> NkListRepository.NkListRepositoryTask<T> task() {
        return new NkListRepository.NkListRepositoryTask<T>() {
            @Override
            public void onSuccess(T value) {
                result = value;
            }

            @Override
            public void onFailure(Error error) {
                result = error;
            }
        };
    }
}
