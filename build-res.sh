# Makes R (for the app and each library whose R the code imports) and the resource apk that
# Robolectric reads, from src/main/res and the AARs' res/ (see README). Run by Maven.
set -e
T=target
mkdir -p $T/generated-sources/r $T/cfg/com/android/tools $T/classes
unzip -qo $T/testaar/monitor.aar classes.jar -d $T/testaar/monitor
S=() P=(com.wm.common com.garteto.tuner com.lanvefen.metronome com.xiaomi.billingclient)
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $T/res-pins && python3 pin-res.py $T/res-pins
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S $T/res-pins "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ --extra-packages "$extra"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.liusheng.metronome\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" > $T/cfg/com/android/tools/test_config.properties
