#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into target/aars,
# puts their classes into target/classes, links the app's and the AARs' resources with aapt (R.java into
# target/generated-sources/r, the resource apk into target/resources.ap_), and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
MANIFEST=${MANIFEST:-src/main/AndroidManifest.xml}
RES=${RES:-src/main/res}
ASSETS=${ASSETS:-src/main/assets}
T=$PWD/target

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
args=(-S "$RES")
packages=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    case $d in
      */spectrum-*) java build/Jetify.java "$d/classes.jar" "$d/jetified.jar" && mv "$d/jetified.jar" "$d/classes.jar" ;;
    esac
    unzip -qo "$d/classes.jar" -d "$T/classes"
  fi
  for jar in "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  [ -d "$d/res" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  # What AAPT1 rejects: <id name="x"/>, and format= on android: attributes inside a declare-styleable.
  for f in "$d"/res/values*/*.xml; do
    [ -f "$f" ] && sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' "$f"
  done
  # Some AARs use @id/x before any @+id/x: declare every id of their R.txt.
  mkdir -p "$d/res/values"
  { echo '<resources>'
    [ -f "$d/R.txt" ] && awk '$2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' "$d/R.txt"
    echo '</resources>'; } > "$d/res/values/r_txt_ids.xml"
  args+=(-S "$d/res")
done
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")

aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" -J "$T/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath "$MANIFEST")
android_resource_apk=$T/resources.ap_
android_custom_package=com.imagen.catolica
EOF
