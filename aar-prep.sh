#!/bin/bash
# aar-prep.sh BASEDIR TARGETDIR -- run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin wrote the AAR files of the build to TARGETDIR/aars-main.txt / aars-test.txt.
#  1. unzips each AAR into TARGETDIR/aars/<artifactId-version>/
#  2. aapt over src/main/res + every main AAR's res/: R.java for the app package, for every library
#     package (read from each AAR's AndroidManifest.xml) and for EXTRA_R_PACKAGES, in one id space,
#     into TARGETDIR/generated-sources/r; the binary resources into TARGETDIR/resources.ap_
#  3. TARGETDIR/aar-classpath.jar, aar-test-classpath.jar: manifest-only jars whose Class-Path lists
#     every classes.jar and libs/*.jar of the main / test-only AARs
#  4. TARGETDIR/generated-test-resources/com/android/tools/test_config.properties for Robolectric
#  5. for the Graph stand-in (stubs/host): TARGETDIR/graph-localhost.p12 (its TLS key, trusted by the
#     test JVM) and TARGETDIR/graph-hosts (graph.localhost -> loopback, nothing else resolves)
set -euo pipefail
BASE=$1; T=$2
APP_PKG=me.telsafen.android.fbpagefeed
EXTRA_R_PACKAGES=me.telsafen.entities   # ':'-separated: own packages that import their own R
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null && [ -f "$FW" ] || {
  echo "aar-prep: needs aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack() {  # unpack AAR-FILE -> prints the directory
  local f=$1 d="$T/aars/$(basename "$1" .aar)"
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); touch "$d/.unpacked"
  fi
  echo "$d"
}

manifest_jar() {  # manifest_jar JAR AAR-DIR...
  local jar=$1; shift
  local entries=() d j
  for d in "$@"; do
    [ -f "$d/classes.jar" ] && entries+=("${d#$T/}/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && entries+=("${j#$T/}"); done
  done
  { echo "Manifest-Version: 1.0"
    printf 'Class-Path:'
    for e in "${entries[@]}"; do printf ' %s\n ' "$e"; done   # continuation lines: ' ' + ' entry'
    echo; } > "$jar.mf"
  rm -f "$jar"; jar --create --file "$jar" --manifest "$jar.mf"
}

main_dirs=(); test_dirs=()
for f in $(tr ':' ' ' < "$T/aars-main.txt"); do main_dirs+=("$(unpack "$f")"); done
for f in $(tr ':' ' ' < "$T/aars-test.txt"); do test_dirs+=("$(unpack "$f")"); done

res_args=(-S "$BASE/src/main/res")   # first -S wins on conflicts: the app's own res first
pkgs=$EXTRA_R_PACKAGES
for d in "${main_dirs[@]}"; do
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" \
  -F "$T/resources.ap_"

manifest_jar "$T/aar-classpath.jar" "${main_dirs[@]}"
manifest_jar "$T/aar-test-classpath.jar" "${test_dirs[@]}"

mkdir -p "$T/generated-test-resources/com/android/tools"
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

if [ ! -f "$T/graph-localhost.p12" ]; then
  keytool -genkeypair -alias graph -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=graph.localhost -ext SAN=dns:graph.localhost -storetype PKCS12 \
    -keystore "$T/graph-localhost.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
echo "127.0.0.1 graph.localhost" > "$T/graph-hosts"
echo "aar-prep: ${#main_dirs[@]} main + ${#test_dirs[@]} test AARs, $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG:$pkgs"
