#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars/<scope>/ onto the class paths,
# then runs Debian's aapt to write the R classes and the resources apk that
# Robolectric loads. Skipped when nothing it reads has changed.
set -e
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
APK=$T/resources.ap_
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1: aar, $2: class output dir
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aars/x/$name
  if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
  fi
  mkdir -p "$2"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; }
  done
  true
}

for a in $T/aars/compile/*.aar $T/aars/runtime/*.aar; do
  [ -f "$a" ] && unpack "$a" $T/classes
done
for a in $T/aars/test/*.aar; do
  [ -f "$a" ] && unpack "$a" $T/test-classes
done

if [ -f $APK ] && [ -d $GEN ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml scripts/aapt.sh -newer $APK 2>/dev/null | head -1)" ]; then
  exit 0
fi

RES=(-S src/main/res)
PKGS=lib.auto
for a in $T/aars/compile/*.aar $T/aars/runtime/*.aar; do
  [ -f "$a" ] || continue
  dir=$T/aars/x/$(basename "$a" .aar)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  RES+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  PKGS="$PKGS:$pkg"
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)

rm -rf $GEN; mkdir -p $GEN
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FRAMEWORK --extra-packages "$PKGS" -J $GEN -F $APK
# The first commit holds the app's Manifest.java: keep aapt's copy out of the build
rm -f $GEN/com/brirara/shopper/Manifest.java
