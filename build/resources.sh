#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path, resources for aapt), then runs Debian's aapt:
# R.java for the app and every package whose R the code or an AAR reads, and the resource file
# that Robolectric loads (test_config.properties).
set -euo pipefail
out="$1"; framework="$2"
top="$(cd "$(dirname "$0")/.." && pwd)"
aars="$out/aars"; x="$out/aar-x"; gen="$out/generated-sources/r"
mkdir -p "$x" "$gen" "$out/classes" "$out/test-classes"

packages="com.jaltavel.component_base:com.synodor.chess:com.tencent"
res_args=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"; dir="$x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -o -q "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    # aapt 1 reads ids declared as <item type="id">, not as <id>
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # Debian's framework (API 29) has no android:lStar (API 31); androidx.core also declares its own
    # lStar, which stands in for it (R gets ColorStateListItem_android_lStar as an alias below)
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -e "$out/classes/.aars/$name" ]; then
    unzip -o -q "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
    mkdir -p "$out/classes/.aars" && touch "$out/classes/.aars/$name"
  fi
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done

# AARs that only the tests use (androidx.test): classes onto the test class path
for aar in "$out"/aars-test/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$aars/$(basename "$aar")" ] && continue
  mkdir -p "$x/test"; rm -f "$x/test/classes.jar"
  unzip -o -q "$aar" classes.jar -d "$x/test" 2>/dev/null && unzip -o -q "$x/test/classes.jar" -x 'META-INF/*' -d "$out/test-classes"
done

stamp="$out/resources.stamp"
if [ -f "$stamp" ] && [ -z "$(find "$top/src/main/res" "$top/src/main/assets" "$top/src/main/AndroidManifest.xml" "$aars" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  exit 0
fi
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_" --extra-packages "$packages"

find "$gen" -name R.java -exec sed -i -E 's/^( *public static (final )?int ColorStateListItem_lStar *= *([0-9]+);)$/\1\n        public static final int ColorStateListItem_android_lStar=\3;/' {} +
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.fenlerio.zysj
EOF
touch "$stamp"
