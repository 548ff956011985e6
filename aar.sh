#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go on the class path, their
# resources go with the app's through Debian's aapt, which writes R for each package and the
# resource APK that Robolectric loads through com/android/tools/test_config.properties.
set -e
cd target
res=() pkgs=()
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res/values" ]; then
    # aapt v1 knows no <id name="x"/>, which aapt2 writes.
    sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' "$d"/res/values/values.xml
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p generated-sources/r classes/com/android/tools
app=$(cd .. && pwd)/src/main
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$app/AndroidManifest.xml" -A "$app/assets" -S "$app/res" "${res[@]}" \
  -J generated-sources/r -F app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/app.ap_" "$app/AndroidManifest.xml" com.lantelix.firehorsekeyboard \
  > classes/com/android/tools/test_config.properties
