#!/usr/bin/env bash
# Run by the pom before compiling: Maven puts no AAR on a class path, so this unpacks each AAR that
# it copied to target/aar, puts its classes on the main (or test) class path, and compiles its res/
# with the app's own by Debian's aapt, which writes R and the resource package that Robolectric loads.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/target"
res=() pkgs=()
for scope in main test; do
  [ $scope = main ] && out=classes || out=test-classes
  for aar in aar/$scope/*.aar; do
    d=aar/x/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" $out && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    [ $scope = main ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=branenix.keynps
END
