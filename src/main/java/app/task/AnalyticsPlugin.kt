package app.task

import com.google.android.gms.internal.measurement.Analytics

/** The analytics plugin's hold on the measurement service. */
class AnalyticsPlugin(val analytics: Analytics)
