/*
 * Wraps LocationManager as a listener that keeps the best fix seen so far and reverse-geocodes it.
 * startTracking registers the GPS and/or network provider, then passes each provider's last known
 * fix and every later update through checkLocationCoordinates. A fix replaces the stored one only
 * when isBetterLocation prefers it. Each accepted fix is pushed to the subject returned by
 * getObservable. The address getters geocode the stored coordinates on every call.
 */
package com.calledor.snaptour.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.Locale
import kotlin.jvm.JvmOverloads
import pyxis.uzuki.live.nyancat.NyanCat
import pyxis.uzuki.live.richutilskt.utils.RPermission

/**
 * Motion Location Tracker.
 * Provide current position, geocoding about position.
 *
 */
@SuppressLint("MissingPermission")
class LocationTracker(val mApplication: Application) : LocationListener {
    enum class TargetLocationProvider { ALL, GPS, NETWORK }

    private var mDistanceUpdate = 10f // 10m
    private var mTimeUpdate = 60000L // 1min
    private var mLocation: Location? = null
    private val mLocationManager = mApplication.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var mLatitude: Double = 0.toDouble()
    private var mLongitude: Double = 0.toDouble()
    private val mCallback = PublishSubject.create<Location>()
    private val TWO_MINUTES = 1000 * 60 * 2

    fun getObservable(): Observable<Location> = mCallback
    fun stopTracking() { mLocationManager.removeUpdates(this) }
    fun getLocation(): Location? = mLocation

    @JvmOverloads
    fun startTracking(target: TargetLocationProvider = TargetLocationProvider.ALL) {
        // Coarse and fine permission are checked together. If either is missing, no provider is
        // registered and only an error is logged.
        if (RPermission.instance.checkPermissionGranted(mApplication,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            val isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // ALL and GPS both register GPS, and ALL and NETWORK both register network, each only
            // when that provider is enabled. With ALL and both providers enabled, the tracker
            // listens to both.
            if (target != TargetLocationProvider.NETWORK && isGPSEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mTimeUpdate, mDistanceUpdate, this)
                // Seeds a fix at once from the provider's cached location instead of waiting up to
                // mTimeUpdate for the first callback; a null cached location is ignored.
                checkLocationCoordinates(mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
            }

            if (target != TargetLocationProvider.GPS && isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mTimeUpdate, mDistanceUpdate, this)
                checkLocationCoordinates(mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
            }
        } else {
            NyanCat.e("Location permission isn't granted in application.")
            NyanCat.e("Please check permission is granted :: %s, %s", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    /**
     * Uses the stored coordinates, which stay 0.0, 0.0 until a fix is accepted. It requests at
     * most one result in the Korean locale and returns null when geocoding throws IOException.
     */
    fun getGeocoderAddress(): List<Address>? {
        val geocoder = Geocoder(mApplication, Locale.KOREA)
        try {
            return geocoder.getFromLocation(mLatitude, mLongitude, 1)
        } catch (e: IOException) {
            NyanCat.e(e, "can't geocoding address")
        }

        return null
    }

    fun getAddressLine(): String {
        return getFirstAddress()?.getAddressLine(0) ?: ""
    }

    fun getLocality(): String {
        return getFirstAddress()?.locality ?: ""
    }

    fun getPostalCode(): String {
        return getFirstAddress()?.postalCode ?: ""
    }

    fun getCountryName(): String {
        return getFirstAddress()?.countryName ?: ""
    }

    /**
     * The new values only apply to providers registered by a later startTracking call. Calling
     * with no arguments keeps the current values.
     */
    fun setUpdateInterval(timeInterval: Long = mTimeUpdate, distanceInterval: Float = mDistanceUpdate) {
        mTimeUpdate = timeInterval
        mDistanceUpdate = distanceInterval
    }

    private fun getFirstAddress(): Address? {
        getGeocoderAddress()?.let {
            if (it.isNotEmpty()) {
                return it[0]
            }
        }

        return null
    }

    private fun checkLocationCoordinates(location: Location?) {
        if (location == null) {
            return
        }

        // The first non-null fix is accepted without comparison.
        if (mLocation == null) {
            updateLocationCoordinates(location)
            return
        } else {
            if (!isBetterLocation(location, mLocation!!)) {
                return
            }
        }

        updateLocationCoordinates(location)
    }

    private fun updateLocationCoordinates(location: Location) {
        mLocation = location
        mLatitude = location.latitude
        mLongitude = location.longitude

        mCallback.onNext(location)
    }

    /**
     * Time decides first: a fix more than two minutes newer always wins, and one more than two
     * minutes older always loses. Inside that window, take a fix 30 s newer with accuracy 50 m
     * against a stored 20 m. accuracyDelta is 30, so the fix is less accurate but not
     * significantly (at most 200), and it wins only if both came from the same provider.
     */
    private fun isBetterLocation(location: Location, currentBestLocation: Location): Boolean {
        val timeDelta = location.time - currentBestLocation.time
        val isSignificantlyNewer = timeDelta > TWO_MINUTES
        val isSignificantlyOlder = timeDelta < -TWO_MINUTES
        val isNewer = timeDelta > 0

        // Accuracy is a radius in metres, so a positive delta means the new fix is less accurate.
        // toInt truncates, so a difference under one metre counts as equal.
        val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
        val isLessAccurate = accuracyDelta > 0
        val isSignificantlyLessAccurate = accuracyDelta > 200
        val isMoreAccurate = accuracyDelta < 0

        val isFromSameProvider = isSameProvider(location.provider, currentBestLocation.provider)

        return if (isSignificantlyNewer) {
            true
        } else if (isSignificantlyOlder) {
            false
        } else if (isMoreAccurate) {
            true
        } else if (isNewer && !isLessAccurate) {
            true
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            true
        } else false

    }

    private fun isSameProvider(provider1: String?, provider2: String?): Boolean {
        return if (provider1 == null) {
            provider2 == null
        } else provider1 == provider2
    }

    override fun onLocationChanged(location: Location) = checkLocationCoordinates(location)
    override fun onProviderDisabled(provider: String) { }
    override fun onProviderEnabled(provider: String) { }
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) { }
}
