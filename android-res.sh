#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after dependency:copy-dependencies has put the AARs in
# target/aar-files (compile scope) and target/aar-test-files (test only). It unpacks each AAR and
# its classes.jar into target/classes (test only: target/test-classes), runs Debian's aapt over
# src/main/res and every AAR's res/ against framework-res.apk (R.java for the app and for every
# AAR package, target/resources.ap_), and writes Robolectric's test_config.properties.
# Needs: apt-get install -y aapt android-framework-res ; JAVA_HOME (set by the pom) for `jar`.
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(pkg_of "$MANIFEST")
for f in /usr/bin/aapt "$FRAMEWORK_RES"; do
  [ -e "$f" ] || { echo "missing $f: apt-get install -y aapt android-framework-res" >&2; exit 1; }
done

unpack() { # <aar dir> <unpack dir> <classes dir>
  rm -rf "$2"; mkdir -p "$2" "$3"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="$2/$(basename "$a" .aar)"; mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$root/$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$3" && "$JAR" xf "$root/$j")
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
unpack target/aar-files target/aar target/classes
unpack target/aar-test-files target/aar-test target/test-classes
# aapt v1 rejects the <id name="x"/> shorthand: spell it out
find target/aar -path '*/res/values*/*.xml' -exec \
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

res_args=(-S src/main/res)   # first -S wins: the app overrides libraries
extra=()
for d in target/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && extra+=("$p")
  fi
done
extra_pkgs=$( ((${#extra[@]})) && printf '%s\n' "${extra[@]}" | sort -u | paste -sd: - || true)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  -J target/generated-sources/r ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
  -F target/resources.ap_

{
  echo "android_merged_manifest=$root/$MANIFEST"
  echo "android_resource_apk=$root/target/resources.ap_"
  [ -d src/main/assets ] && echo "android_merged_assets=$root/src/main/assets"
  echo "android_custom_package=$APP_PKG"
} > target/test-classes/com/android/tools/test_config.properties
