// Stand-in for Google Maps' MapView (not served here): the type of a field about_details holds.
package com.google.android.gms.maps;

public class MapView {
}
