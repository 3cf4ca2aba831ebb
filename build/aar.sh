#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml), from the project's root.
# Unpacks the AARs that maven-dependency-plugin listed: their classes go to target/classes
# (test-only AARs to target/test-classes); then Debian's aapt makes the R classes of the app
# and of each library, and the compiled resources that Robolectric reads.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

res=(-S src/main/res)
packages=()
for aar in $(tr ':' '\n' < $t/aars-test.txt); do
  dir=$t/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  out=$t/test-classes
  grep -qxF "$aar" <(tr ':' '\n' < $t/aars-main.txt) && out=$t/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  rm -f $out/META-INF/MANIFEST.MF
  [ $out = $t/classes ] || continue
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name="x"/> in values XML.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_

root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=noviaprims.blackpink
EOF
