package annotations

typealias NativeExport = com.facebook.proguard.annotations.DoNotStrip
