#!/usr/bin/env bash
# Links the app's resources with the libraries' (AARs unpacked by Maven into target/aar) using Debian's
# aapt, generates R for the app and each library package, puts the AARs' classes where an APK would
# carry them (target/classes; the test-only AARs into target/test-classes), and writes the
# test_config.properties through which Robolectric finds the linked resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/classes $T/test-classes $T/test-config/com/android/tools
res=() pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"

  case "$d" in *monitor*|*espresso*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && (cd "$dest" && unzip -qo "../../$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && unzip -qo "../../$j"); done
  [ "$dest" = $T/classes ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # this aapt knows only <item type="id">, not the newer <id name=".."/> form
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# aapt predates android:enableOnBackInvokedCallback (API 33): it links a copy without it; Robolectric
# reads the manifest as written.
mkdir -p $T/aapt && sed 's/android:enableOnBackInvokedCallback="[^"]*"//' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M $T/aapt/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -m -J $T/generated-sources/r --extra-packages "$extra" -F $T/app.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=eu.telvivio.lupagps
P
