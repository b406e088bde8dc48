#!/usr/bin/env bash
# Android resource step for a plain-Maven build; exec-maven-plugin runs it in generate-sources.
#  1. unpacks every AAR that dependency:build-classpath listed (target/aars-main.txt, target/aars-test.txt)
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it:
#     main AARs -> target/classes, test-only AARs (androidx.test:monitor ...) -> target/test-classes
#  3. runs Debian's aapt over src/main/res + every main AAR's res/ (in Maven's resolution order)
#     -> R.java for the app and for every AAR's package (target/generated-sources/r)
#     -> a resource APK (target/resources.ap_) that Robolectric loads
#  4. writes com/android/tools/test_config.properties (Robolectric's build-system API) to target/test-classes
# args: <project basedir> <project build directory>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" 2>/dev/null | head -1; }
app_pkg=$(pkg_of "$MANIFEST")
res_args=(-S "$BASE/src/main/res")   # first -S wins on conflicts: app, then direct deps, then transitive
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
rm -rf "$OUT/aars"
mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/test-classes"
for scope in main test; do
  list=$OUT/aars-$scope.txt
  [ -s "$list" ] || continue
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  n=0
  while IFS= read -r aar; do            # one path per line, Maven's resolution order
    [ -n "$aar" ] || continue
    n=$((n+1))
    d=$OUT/aars/$scope/$(printf %03d $n)-$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # AARs are built for aapt2; rewrite the two aapt2-only forms that aapt 1 rejects:
      #   <id name="x"/>                      -> <item type="id" name="x"/>
      #   <attr format="f" name="android:x"/> -> <attr name="android:x"/>   (constraintlayout 2.1+)
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      res_args+=(-S "$d/res")
    fi
    [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
    p=$(pkg_of "$d/AndroidManifest.xml")
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
  done < <(tr ':' '\n' < "$list"; echo)
  rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest/META-INF/versions"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"
[ -n "${AAPT_VERBOSE:-}" ] && set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# Robolectric reads this from the test class path (what AGP writes for includeAndroidResources=true)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-res: aapt linked $(( ${#res_args[@]} / 2 )) res dirs; R for $app_pkg and: $extra"
