#!/usr/bin/env bash
# Maven puts no AAR on a class path and has no Android resource step. This unpacks each AAR's
# classes (the app's into target/classes, test-only ones into target/test-classes), links the
# libraries' and the app's resources with aapt2 at the ids of the checked-in R.java, writes the
# libraries' R classes and the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/res"
mkdir -p "$t/aar" "$t/res" "$t/generated-sources/aapt" "$t/classes" "$t/test-classes/com/android/tools"
libs=() packages=()
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  out=$t/test-classes
  [ -f "$t/aars/main/$name.aar" ] && out=$t/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  rm -rf "$out/META-INF"
  [ "$out" = "$t/classes" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/res/$name.zip"
    libs+=(-R "$t/res/$name.zip")
  fi
done
awk '/static final class/ { type = $5 }
     /public static int [A-Za-z_0-9]+ = 0x/ && type != "styleable" {
       sub(/;/, "", $6); print "com.privera.android.horque:" type "/" $4 " = " $6 }' \
  src/main/java/com/privera/android/horque/R.java > "$t/res/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$t/res/app.zip"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml -A src/main/assets -o "$t/resources.apk" \
  --auto-add-overlay --non-final-ids --stable-ids "$t/res/stable-ids.txt" \
  --java "$t/generated-sources/aapt" --custom-package "${packages[0]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]:1}")" "${libs[@]}" -R "$t/res/app.zip"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.privera.android.horque
PROPERTIES
