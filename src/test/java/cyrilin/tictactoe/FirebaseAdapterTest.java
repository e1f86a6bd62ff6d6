package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a FirebaseAdapter over three requests and checks each row's view. Statuses 0, 1 and -1
 * map to the texts in-process, Successful and Declined with their ARGB colours. The reference
 * shows as "ID : " plus the referenceID, and the withdraw method picks the ticket drawable. A
 * launched Faq screen serves as the context for the adapter and the row parent.
 */
public class FirebaseAdapterTest extends AppTest {

    private static FirebaseUser request(String status, String method) {
        FirebaseUser request = new FirebaseUser();
        request.setStatus(status);
        request.setWithdrawMethod(method);
        // Because the reference is ref plus the status, each row's expected ID text can be
        // derived, e.g. ref-1 for the declined row.
        request.setReferenceID("ref" + status);
        return request;
    }

    @Test
    public void eachRowShowsItsStatusColourAndMethodImage() {
        Faq screen = launch(Faq.class);
        List<FirebaseUser> requests = new ArrayList<>();
        requests.add(request("0", "Amazon Gift Card"));
        requests.add(request("1", "PayTm Balance"));
        requests.add(request("-1", "Amazon Gift Card"));
        FirebaseAdapter adapter = new FirebaseAdapter(screen, requests);
        String[] texts = {"in-process", "Successful", "Declined"};
        int[] colours = {0xFFF79E0E, 0xFF6BC52E, 0xFFEF5350};
        int[] images = {R.drawable.amzn_tkt, R.drawable.pytm_tkt, R.drawable.amzn_tkt};
        for (int row = 0; row < 3; row++) {
            View view = adapter.getView(row, null, new FrameLayout(screen));
            TextView status = view.findViewById(R.id._item_status);
            assertEquals(texts[row], status.getText().toString());
            assertEquals(colours[row], status.getCurrentTextColor());
            assertEquals("ID : ref" + requests.get(row).getStatus(), ((TextView) view.findViewById(R.id._item_txt_ref_ID)).getText().toString());
            ImageView image = view.findViewById(R.id._item_wthdrw_image_amount);
            assertEquals(images[row], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
