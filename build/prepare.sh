#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml). It
#  1. copies src/main/java into target/included-src, less the files named in build/left-out.txt;
#  2. unpacks each AAR in target/aars: its classes into target/classes, its res/ for aapt;
#  3. runs Debian's aapt over src/main/res and the AARs' res: the R classes (the project's four
#     packages and each AAR's) and target/resources.ap_, which Robolectric reads through
#     target/robolectric-config/com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
cd "$base"

rm -rf "$t/included-src" && mkdir -p "$t/included-src"
(cd src/main/java && find . -type f | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^#' build/left-out.txt | sed '/^$/d') \
  | while read -r f; do mkdir -p "$t/included-src/$(dirname "$f")"; cp -p "src/main/java/$f" "$t/included-src/$f"; done

mkdir -p "$t/classes" "$t/aar-res"
pkgs=com.rentalio.database:com.rentalio.reader.kitaboosdkrenderer:com.rentalio.userlib
overlays=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null
    done
    # Debian's aapt (API 29) reads neither <id name=…> nor a format on a framework attribute.
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' -e 's|<attr name="android:lStar"/>||g' {} + 2>/dev/null || true
    [ -d "$dir/res" ] && find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)' -exec rm -rf {} +
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$pkg" ] && ls "$dir/res" | grep -q .; then
    pkgs="$pkgs:$pkg"
    overlays+=(-S "$dir/res")
  fi
done

rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --non-constant-id --auto-add-overlay --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# androidx.core reads the API 31 android:lStar (dropped above) in every colour state list: give it the app's lStar.
sed -i 's|^\( *\)public static int ColorStateListItem_lStar = \([0-9]*\);|&\n\1public static int ColorStateListItem_android_lStar = \2;|' \
  "$t/generated-sources/r/androidx/core/R.java"

mkdir -p "$t/robolectric-config/com/android/tools"
cat > "$t/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.rentalio.epubreader
PROPS
