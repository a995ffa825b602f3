/*
 * Round-trips a DialogBean through a parcelled Intent extra and checks that set fields survive
 * while unset ones come back null or false.
 */
package projectdemo.smsf.com.projecttemplate.bean;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogBeanTest {

    @Test
    public void travelsAsIntentExtraWithUnsetPartsOff() {
        DialogBean bean = new DialogBean();
        bean.setTitle("支付结果");
        bean.setConfirmButtonText("OK");
        bean.setShowConfirmButton(true);

        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("dialog", bean).writeToParcel(parcel, 0);
        // Rewind before reading, or unmarshalling starts past the written data.
        parcel.setDataPosition(0);
        DialogBean received = (DialogBean) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("dialog");

        assertEquals("支付结果", received.getTitle());
        assertEquals("OK", received.getConfirmButtonText());
        assertTrue(received.isShowConfirmButton());
        // These were never set above, so they show the defaults after the trip.
        assertNull(received.getMessage());
        assertFalse(received.isShowCancelButton());
    }
}
