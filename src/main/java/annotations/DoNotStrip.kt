package annotations

typealias DoNotStrip = com.facebook.proguard.annotations.DoNotStrip
