/*
 * Listens to the GPS and network location providers and forwards their callbacks to one Event,
 * turning provider names into the GPS or network mode constant. The host calls onResume to
 * register for updates and to seed the last position from the newest recent last-known fix, and
 * calls onPause to unregister. The mode filter applies only to location callbacks. A flag shared
 * by enableGpsStatus, onResume and onPause decides whether the GPS status listener is attached.
 * Static helpers compute great-circle distance in metres, hemisphere and degree-minute strings,
 * and compass names.
 */
package com.solnofen.Gold.hw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.Time;

import com.google.android.gms.maps.model.LatLng;
import com.solnofen.Gold.R;

import java.text.DecimalFormat;

public class GdLocation implements LocationListener {
    public static final int MODE_NONE = 0;
    public static final int MODE_GPS = 1;
    public static final int MODE_NETWORK = 2;
    public static final int MODE_BOTH = 3;

    /**
     * Filled lazily by getBearingString and shared by all instances; indexes 0 to 7 are read, so
     * the resource array needs at least eight entries.
     */
    public static String[] s_str_orientations;

    private LocationManager _loc_mgr;
    /**
     * Location callbacks are forwarded only when this is MODE_BOTH or equals the provider's mode;
     * with MODE_NONE, neither GPS nor network matches, so no location reaches the Event.
     */
    private int _mode;
    /**
     * Updated by every provider whatever the mode, so it can hold a fix that the mode filter kept
     * from the Event.
     */
    private Location _last_pos = null;
    Context _ctx;
    Event _event;
    /**
     * Set only by live location callbacks, not by the fix seeded in onResume.
     */
    private boolean _any_update = false;
    private boolean _register_gps_status = false;
    /**
     * Menyimpan waktu threshold dalam milisecond untuk menentukan lokasi terakhir diketahui dianggap valid.
     */
    private static final long MAX_KNOWN_POS_TIME_THRESHOLD = 1 * 30 * 60 * 1000;

    /**
     * Every mode argument passed to these callbacks is MODE_GPS or MODE_NETWORK, never MODE_BOTH
     * or MODE_NONE.
     */
    public interface Event {
        public void onLocationChanged(int mode, Location lokasi);
        public void onStatusChanged(int mode, int status, Bundle bundle);
        public void onProviderEnabled(int mode);
        public void onProviderDisabled(int mode);
        public void onGPSStatusEvent(int event);
    }


    /**
     * With no context or manager, onResume, onPause and isGPSEnable do nothing until
     * setLocationMgr is called, and createGpsDisabledAlert returns at once.
     */
    public GdLocation(Event event) {
        _ctx = null;
        _mode = MODE_BOTH;
        _event = event;
        _loc_mgr = null;
    }
    public GdLocation(Context ctx, Event event) {
        _ctx = ctx;
        _mode = MODE_BOTH;
        _event = event;
        _loc_mgr = (LocationManager)_ctx.getSystemService(Context.LOCATION_SERVICE);
    }


    public void setMode(int mode) {
        _mode = mode;
    }

    /**
     * Set this before onResume; onPause unregisters from whichever manager is set when it runs.
     */
    public void setLocationMgr(LocationManager loc_mgr) {
        _loc_mgr = loc_mgr;
    }

    public void setEvent(Event event) {
        _event = event;
    }

    /**
     * simpan lokasi terakhir/
     * simpan lokasi baru.
     * @param lokasi object lokasi baru
     */
    @Override
    public void onLocationChanged(Location lokasi) {
        int mode;

        _any_update = true;
        // Stored before the null-event check, so the last position is kept even when no Event is
        // set.
        _last_pos = lokasi;

        if (_event == null) {
            return;
        }


        // Any provider name other than the network one, including passive, is treated as GPS.
        if (lokasi.getProvider().compareTo(LocationManager.NETWORK_PROVIDER) == 0) {
            mode = MODE_NETWORK;
        } else {
            mode = MODE_GPS;
        }

        if (_mode == MODE_BOTH || mode == _mode) {
            _event.onLocationChanged(mode, lokasi);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        int mode;

        if (_event == null) {
            return;
        }

        if (s.compareTo(LocationManager.NETWORK_PROVIDER) == 0) {
            mode = MODE_NETWORK;
        } else {
            mode = MODE_GPS;
        }

        // Status, enable and disable callbacks ignore _mode and are always forwarded.
        _event.onStatusChanged(mode, i, bundle);
    }

    @Override
    public void onProviderEnabled(String s) {
        int mode;

        if (_event == null) {
            return;
        }

        if (s.compareTo(LocationManager.NETWORK_PROVIDER) == 0) {
            mode = MODE_NETWORK;
        } else {
            mode = MODE_GPS;
        }

        _event.onProviderEnabled(mode);
    }

    @Override
    public void onProviderDisabled(String s) {
        int mode;

        if (_event == null) {
            return;
        }

        if (s.compareTo(LocationManager.NETWORK_PROVIDER) == 0) {
            mode = MODE_NETWORK;
        } else {
            mode = MODE_GPS;
        }

        _event.onProviderDisabled(mode);
    }

    public void onResume() {
        Location last_known_gps_loc;
        Location last_known_network_loc;
        Location last_known_loc;

        if (_loc_mgr == null) {
            return;
        }

        /*
         * Berhenti mendaftarkan mendapatkan update lokasi jika GPS
         * belum aktif
         */
        if (_loc_mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A minimum time and distance of zero request every update; only providers enabled at
            // this moment are registered, so one switched on later is picked up only on the next
            // onResume.
            _loc_mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
        if (_loc_mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            _loc_mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }


        /* register status gps update */
        if (_register_gps_status) {
            _loc_mgr.addGpsStatusListener(onGpsStatusChange);
        }

        /*
         * set variable last position dengan lokasi yang dikonsumsi
         * baik dari GPS maupun Network, ambil yang style dimestamp terbaru
         */
        last_known_gps_loc = _loc_mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        last_known_network_loc = _loc_mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Picks the newer of the two fixes; when their times are equal, the network fix wins
        // because the GPS one must be strictly newer.
        if (last_known_gps_loc == null && last_known_network_loc == null) {
            last_known_loc = null;
        } else if (last_known_gps_loc != null && last_known_network_loc == null) {
            last_known_loc = last_known_gps_loc;
        } else if (last_known_gps_loc == null && last_known_network_loc != null) {
            last_known_loc = last_known_network_loc;
        } else {
            if (last_known_gps_loc.getTime() > last_known_network_loc.getTime()) {
                last_known_loc = last_known_gps_loc;
            } else {
                last_known_loc = last_known_network_loc;
            }
        }

        /* hanya di konsumsi ketika lokasi yang dikonsumsi dari sebelumnya masih mendekati waktu saat ini */
        if (last_known_loc != null) {
            Time tnow = new Time();
            long sekarang;
            long delta;

            tnow.setToNow();

            sekarang = tnow.toMillis(true);
            // Age of the fix in milliseconds; the threshold is 1,800,000 ms (30 minutes), so a fix
            // 10 minutes old (600,000) is used and one 45 minutes old is dropped.
            delta = (sekarang - last_known_loc.getTime());

            if (delta < MAX_KNOWN_POS_TIME_THRESHOLD
                    && (_last_pos == null || last_known_loc.getTime() >= _last_pos.getTime())) {
                int mode;

                _last_pos = last_known_loc;
                if (_event != null) {
                    if (_last_pos.getProvider().compareTo(LocationManager.NETWORK_PROVIDER) == 0) {
                        mode = MODE_NETWORK;
                    } else {
                        mode = MODE_GPS;
                    }
                    if (_mode == MODE_BOTH || mode == _mode) {
                        // The seeded fix is delivered from inside onResume, before any live
                        // update, and goes through the same mode filter.
                        _event.onLocationChanged(mode, _last_pos);
                    }
                }
           }
       }
    }

    public void onPause() {
        if (_loc_mgr == null) {
            return;
        }

        /* do not listen to location update while on pause */
        _loc_mgr.removeUpdates(this);

        /* unregister listener for gps status update */
        if (_register_gps_status) {
            _loc_mgr.removeGpsStatusListener(onGpsStatusChange);
        }
    }

    public boolean hasLastLocation() {
        return _last_pos != null;
    }

    public Location getLastLocation() {
        return _last_pos;
    }

    /**
     * Multiplies by pi/180; for example, 180 degrees gives pi.
     */
    public static double degreeToRadians(double p_degrees) {
        return p_degrees * (Math.PI / 180.0);
    }

    /**
     * Spherical law of cosines on a sphere of radius 6371 km, returned in metres; for example, two
     * equator points one degree of longitude apart give acos(cos 0.017453) = 0.017453 rad, about
     * 111,195 m.
     */
    public static double distanceTo(LatLng a, LatLng b) {
        double lat1;
        double lon1;
        double lat2;
        double lon2;
        double earth_radius;
        double result;

        /* converting to radians first */
        lat1 = degreeToRadians(a.latitude);
        lon1 = degreeToRadians(a.longitude);
        lat2 = degreeToRadians(b.latitude);
        lon2 = degreeToRadians(b.longitude);

        /* check if two points are equal */
        if (lat1 == lat2 && lon1 == lon2) {
            return 0.0;
        }

        earth_radius = 6371;   // kilometers
        // Rounding can lift the cosine of two very close points just above 1.
        result = Math.acos(Math.min(1.0, (Math.sin(lat1) * Math.sin(lat2)) + ((Math.cos(lat1)) * (Math.cos(lat2)) * (Math.cos(lon2 - lon1)))));
        return result * earth_radius * 1000;
    }

    /**
     * Builds hemisphere letter, a space, whole degrees, the degree resource string, then decimal
     * minutes padded to two digits with three decimals; for example, -6.2 becomes "S 6", the
     * degree string, then "12.000".
     */
    public static String latToString(Context ctx, double lat, int dec) {
        double rem;
        String str;
        int deg;
        DecimalFormat fmt = new DecimalFormat("00.000");
        String deg_str = ctx.getResources().getString(R.string.gd_degree);

        if (lat < 0) {
            str = "S ";
            lat = lat * -1;
        } else {
            str = "N ";
        }

        // The cast truncates toward zero, which is the whole-degree part because the value is
        // already non-negative.
        deg = (int)(lat);

        rem = lat - deg;

        rem = rem * 60;

        str = str.concat(String.valueOf(deg));
        str = str.concat(deg_str);

        str = str.concat(fmt.format(rem));

        return str;
    }


    public static String lonToString(Context ctx, double lon, int dec) {
        double rem;
        String str;
        int deg;
        DecimalFormat fmt = new DecimalFormat("00.000");
        String deg_str = ctx.getResources().getString(R.string.gd_degree);

        if (lon < 0) {
            // Unlike latToString, no space follows the letter; for example, 106.8 gives "E106",
            // the degree string, then "48.000".
            str = "W";
            lon = lon * -1;
        } else {
            str = "E";
        }

        deg = (int)(lon);
        rem = lon - deg;
        rem = rem * 60;

        str = str.concat(String.valueOf(deg));
        str = str.concat(deg_str);

        str = str.concat(fmt.format(rem));

        return str;
    }

    /**
     * Maps the bearing to eight 45-degree sectors centred on 0, 45, … 315, each upper bound
     * inclusive; for example, 100 falls in (67.5, 112.5] and gives index 2, while values above
     * 337.5, negative values and NaN all give index 0.
     */
    public static String getBearingString(Context ctx, float bearing_derajat) {
        String str;

        if (s_str_orientations == null) {
            s_str_orientations = ctx.getResources().getStringArray(R.array.gd_orientations);
        }

        if (bearing_derajat <= 22.5) {
            str = s_str_orientations[0];
        } else if (bearing_derajat > 22.5 && bearing_derajat <= 67.5) {
            str = s_str_orientations[1];
        } else if (bearing_derajat > 67.5 && bearing_derajat <= 112.5) {
            str = s_str_orientations[2];
        } else if (bearing_derajat > 112.5 && bearing_derajat <= 157.5) {
            str = s_str_orientations[3];
        } else if (bearing_derajat > 157.5 && bearing_derajat <= 202.5) {
            str = s_str_orientations[4];
        } else if (bearing_derajat > 202.5 && bearing_derajat <= 247.5) {
            str = s_str_orientations[5];
        } else if (bearing_derajat > 247.5 && bearing_derajat <= 292.5) {
            str = s_str_orientations[6];
        } else if (bearing_derajat > 292.5 && bearing_derajat <= 337.5) {
            str = s_str_orientations[7];
        } else {
            str = s_str_orientations[0];
        }

        return str;
    }

    /**
     * Shows a dialog that cannot be dismissed with back; OK opens the system location-source
     * settings and Cancel just closes it.
     */
    public void createGpsDisabledAlert() {
        if (_ctx == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(_ctx);

        builder.setMessage(_ctx.getResources().getString(R.string.gd_enable_gps))
                .setCancelable(false)
                .setPositiveButton(_ctx.getResources().getString(R.string.gd_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        final Intent poke_gps_pref_intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        _ctx.startActivity(poke_gps_pref_intent);
                    }
                });
        builder.setNegativeButton(_ctx.getResources().getString(R.string.gd_cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog gps_alert = builder.create();
        gps_alert.show();
    }

    public boolean isGPSEnable() {
        if (_loc_mgr == null) {
            return false;
        }

        return _loc_mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The listener is added or removed at once only when the flag changes and a manager is set;
     * the flag is updated in every case, so later onResume and onPause calls follow it.
     */
    public void enableGpsStatus(boolean new_status) {
        if (_loc_mgr != null && _register_gps_status != new_status) {
            if (new_status) {
                /* register status gps update */
                _loc_mgr.addGpsStatusListener(onGpsStatusChange);
            } else {
                /* unregister listener for gps status update */
                _loc_mgr.removeGpsStatusListener(onGpsStatusChange);
            }
        }
        _register_gps_status = new_status;
    }

    public GpsStatus getGpsStatus() {
        if (_loc_mgr != null) {
            // Passing null asks the manager to build a new GpsStatus object to return.
            return _loc_mgr.getGpsStatus(null);
        }
        return null;
    }

    /**
     * One fixed listener instance, so each remove call matches the earlier add.
     */
    private final GpsStatus.Listener onGpsStatusChange = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (_event != null) {
                _event.onGPSStatusEvent(event);
            }
        }
    };

    /**
     * True once any live location callback has arrived since this object was created; it is never
     * reset.
     */
    public boolean anyUpdate() {
        return _any_update;
    }
}
