#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar, puts its classes on the class path
# (target/classes) and runs aapt over the app's res/ and the AARs' res/ folders, writing R
# into the app's package and every package the code and the AARs read R from.
set -e
T=$(pwd)/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES="-S src/main/res"
PKGS="lon.ei.app:com.beltetec.czklibrary:com.beltetec.library.comic:com.beltetec.lock:com.beltetec.third:com.beltetec.lib.view:oacg.com.pictureselectorlibrary:com.beltetec.channel.pay:com.beltetec.libraryguide"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
    done
    rm -rf "$T/classes/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  $RES -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=lon.ei.acncb
PROPS
