/*
 * Checks that a HomeModel written to a Parcel and read back through CREATOR keeps all six fields,
 * so writeToParcel and the reading side must handle the fields in the same order.
 */
package com.rennorix.lunch;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recipe in a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class HomeModelTest {

    @Test
    public void parcelGivesBackEveryField() {
        HomeModel model = new HomeModel();
        model.position = 3;
        model.mName = "Lemon Rice";
        model.duration = "15";
        model.imageName = "lemon.png";
        model.mCategory = "Rice";
        model.subtitle = "Toss cooked rice with lemon juice.";
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end; rewinding to 0 makes createFromParcel read
        // from the first written field.
        parcel.setDataPosition(0);
        HomeModel read = HomeModel.CREATOR.createFromParcel(parcel);
        assertEquals(3, read.position);
        assertEquals("Lemon Rice", read.mName);
        assertEquals("15", read.duration);
        assertEquals("lemon.png", read.imageName);
        assertEquals("Rice", read.mCategory);
        assertEquals("Toss cooked rice with lemon juice.", read.subtitle);
    }
}
